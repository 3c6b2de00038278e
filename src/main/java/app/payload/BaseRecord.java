package app.payload;

public abstract class BaseRecord implements JsonSerializable{
    protected String name;
    protected String key;
    protected String category;
    protected String version;
    protected String value;
    protected String payload;

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setValue(String value) {this.value = value;}

    public void setVersion(String version) {
        this.version = version;
    }

    public void setKey(String key) {this.key = key;}

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
