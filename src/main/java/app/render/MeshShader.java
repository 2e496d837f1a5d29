package app.render;

public class MeshShader extends ShaderProgram {
    public int alphaLocation;
    public int colorLocation;
    public int lightLocation;
    public int modeLocation;
    public int mvpLocation;
    public int normalLocation;
    public int posLocation;
    public int zLimitLocation;

    /**
     * If create fails, every location field stays at 0.
     */
    public MeshShader(String vertexSource, String fragmentSource) {
        if (!create(vertexSource, fragmentSource)) {
            return;
        }
        this.mvpLocation = uniformLocation("u_mvp");
        this.colorLocation = uniformLocation("u_color");
        this.alphaLocation = uniformLocation("u_alpha");
        this.modeLocation = uniformLocation("u_mode");
        this.zLimitLocation = uniformLocation("u_zlimit");
        this.posLocation = attributeLocation("a_pos");
        this.normalLocation = attributeLocation("a_normal");
        this.lightLocation = uniformLocation("u_light");
    }
}
