/*
 * Pairs a frame path string with an availability flag, both public and set by the constructor.
 */
package solid.photoeditorapps.autobackgroundchangerofphoto;

public class Solid_FrameCrown {

    public String FramePath;
    public Boolean IsAvailable;

    public Solid_FrameCrown(String FramePath, Boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
