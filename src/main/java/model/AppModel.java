package model;

/**
 * One app of the "more apps" list, as Gson reads it.
 */
public class AppModel {
    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
