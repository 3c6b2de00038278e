// Stand-in for the beauty kit's BeautyOption (one beauty setting, maker unknown, not served): its filter type.
package beauty.kit.ui.model;

public class BeautyOption {

    private final int type;

    public BeautyOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
