/*
 * Compiles a mesh shader program and caches the locations of its uniforms and attributes by name.
 */
package app.render;

import org.oscim.renderer.GLShader;

public class MeshShader extends GLShader {
    public int alphaLocation;
    public int colorLocation;
    public int lightLocation;
    public int modeLocation;
    public int mvpLocation;
    public int normalLocation;
    public int posLocation;
    public int zLimitLocation;

    public MeshShader(String vertexSource, String fragmentSource) {
        // When create fails, the constructor returns normally with every location left at 0, the
        // int default, instead of being looked up.
        if (!create(vertexSource, fragmentSource)) {
            return;
        }
        this.mvpLocation = getUniform("u_mvp");
        this.colorLocation = getUniform("u_color");
        this.alphaLocation = getUniform("u_alpha");
        this.modeLocation = getUniform("u_mode");
        this.zLimitLocation = getUniform("u_zlimit");
        this.posLocation = getAttrib("a_pos");
        this.normalLocation = getAttrib("a_normal");
        this.lightLocation = getUniform("u_light");
    }
}
