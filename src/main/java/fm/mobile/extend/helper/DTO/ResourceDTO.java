/*
 * Serializable bean describing one resource: id, issue id, name, url, creation time, a
 * morning-news flag, a status and an uploader. It is built with all eight values at once, and
 * getStatusName turns the stored status into a display label rather than returning it raw.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class ResourceDTO implements Serializable {

    private Integer id;
    private Integer issueId;
    private String name;
    private String url;
    private String createAt;
    /**
     * Primitive boolean, so it is never null and the constructor always sets it.
     */
    private boolean morningNews;
    private String statusName;
    private String uploader;

    /**
     * The only constructor, so every field is given at creation; null is accepted for all but
     * morningNews.
     */
    public ResourceDTO(Integer id, Integer issueId, String name, String url, String createAt, boolean morningNews, String statusName, String uploader) {
        this.id = id;
        this.issueId = issueId;
        this.name = name;
        this.url = url;
        this.createAt = createAt;
        this.morningNews = morningNews;
        this.statusName = statusName;
        this.uploader = uploader;
    }


    public String getCreateAt() {
        return createAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIssueId() {
        return issueId;
    }

    public String getName() {
        return name;
    }

    public String getStatusName() {
        // Compares case-insensitively: "active" gives 激活, "delete" 删除, "disable" 不激活, and any
        // other non-null value, including "", gives 等待. The stored value itself cannot be read
        // back, and a null statusName throws NullPointerException.
        return statusName.equalsIgnoreCase("active") ? "激活" : statusName.equalsIgnoreCase("delete") ? "删除" : statusName.equalsIgnoreCase("disable") ? "不激活" : "等待";
    }

    public String getUploader() {
        return uploader;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMorningNews() {
        return morningNews;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIssueId(Integer issueId) {
        this.issueId = issueId;
    }

    public void setMorningNews(boolean morningNews) {
        this.morningNews = morningNews;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
