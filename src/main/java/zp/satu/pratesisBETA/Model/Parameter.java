package zp.satu.pratesisBETA.Model;

/**
 * One request parameter: a name and its string value, which may be null.
 */
public class Parameter {
    private String name;
    private String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
