/*
 * Data holder for one result: type, name, count, image, link, id, description.
 */
package app.parser;

public class ResultInfo {
    public String type;
    public String name;
    public int count;
    public String imageUrl;
    public String link;
    public int id;
    public String description;
}
