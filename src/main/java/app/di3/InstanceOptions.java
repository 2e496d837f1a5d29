/*
 * Two-flag value object whose equality, hash and text all use both flags.
 */
package app.di3;

public final class InstanceOptions {
    public boolean isCreatedAtStart;
    public boolean override;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InstanceOptions) {
                InstanceOptions instanceOptions = (InstanceOptions) obj;
                if (this.isCreatedAtStart == instanceOptions.isCreatedAtStart && this.override == instanceOptions.override) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the first flag plus the second, so the four combinations give 0, 1,
        // 31 and 32 and never collide. For example, true and false give 31.
        int i10 = this.isCreatedAtStart ? 1 : 0;
        int i11 = i10 * 31;
        int i = this.override ? 1 : 0;
        return i11 + i;
    }

    @Override
    public final String toString() {
        return "Options(isCreatedAtStart=" + this.isCreatedAtStart + ", override=" + this.override + ")";
    }
}
