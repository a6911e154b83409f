/*
 * Serializable bean describing one crawled item: id, title, description, url, source, category,
 * creation time and a used flag. It is built through one of two constructors, which differ only in
 * whether used is given, and can be changed afterwards through plain setters. No field is
 * validated or derived from another.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class CrawlResourceDTO implements Serializable {

    /**
     * Leaves used null, so code that unboxes getUsed() into a boolean throws unless setUsed or the
     * eight-argument constructor supplied it.
     */
    public CrawlResourceDTO(Integer id, String desc, String title, String url, String source, String category, String createAt) {
        this.id = id;
        this.desc = desc;
        this.title = title;
        this.url = url;
        this.source = source;
        this.category = category;
        this.createAt = createAt;
    }

    /**
     * Same as the seven-argument form but also sets used; passing null here gives the same null
     * state as that form.
     */
    public CrawlResourceDTO(Integer id, String desc, String title, String url, String source, String category, String createAt, Boolean used) {
        this.id = id;
        this.desc = desc;
        this.title = title;
        this.url = url;
        this.source = source;
        this.category = category;
        this.createAt = createAt;
        this.used = used;
    }

    /**
     * The fields are declared after the constructors, but Java assigns them the same way; none has
     * an initializer, so unset ones stay null.
     */
    private Integer id;
    private String desc;
    private String title;
    private String url;
    private String source;
    private String category;
    /**
     * A string, not a date type, so no format is checked on the way in or out.
     */
    private String createAt;
    /**
     * Tri-state Boolean: true, false, or null when never given.
     */
    private Boolean used;

    public String getCategory() {
        return category;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getUsed() {
        return used;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }
}
