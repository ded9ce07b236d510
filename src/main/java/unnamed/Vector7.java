package unnamed;

/**
 * Seven float components, for example a pose given as offsets on both sides
 * of a centre value.
 */
public class Vector7
{
    public float v0;
    public float v1;
    public float v2;
    public float v3;
    public float v4;
    public float v5;
    public float v6;

    public Vector7(float v0, float v1, float v2, float v3, float v4, float v5, float v6)
    {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
    }
}
