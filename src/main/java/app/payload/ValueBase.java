package app.payload;

public abstract class ValueBase implements JsonSerializable {
    protected String value = "";

    public void setValue(String value) {
        this.value = value;
    }
}
