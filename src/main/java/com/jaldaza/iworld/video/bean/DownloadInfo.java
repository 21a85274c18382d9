/*
 * Holds one download's row for the DOWNLOAD_INFO table: the movie it belongs to, the source URL,
 * where the file is saved, byte counts, speed, status and timestamps. AppContext writes it with
 * insertOrReplace and keys its running DownloadTask by the id. Most fields use boxed types so a
 * column can hold null. movie_id is the only primitive and so can never be null.
 */
package com.jaldaza.iworld.video.bean;

// Entity of table DOWNLOAD_INFO.
/** 下载信息实体 */
public class DownloadInfo {

    /**
     * Null until a row id is given. AppContext uses it as the key in its task map, so two infos
     * with the same id share one map slot and the later task replaces the earlier one.
     */
    private Long id;
    private long movie_id;
    private String title;
    private String image;
    private Boolean istv;
    private Integer tv_no;
    private Integer tv_no_total;
    private String url;
    /**
     * Utility.getAvailableStorage treats 1 as the phone's data directory, and null or any other
     * value as external storage.
     */
    private Integer storage;
    private String save_path;
    private String file_name;
    /**
     * Both byte counts are nullable, so code doing arithmetic on them has to check for null before
     * unboxing.
     */
    private Long download_bytes;
    private Long total_bytes;
    private Long network_speed;
    /**
     * Nothing here defines its values.
     */
    private Integer status;
    /**
     * The Date fields hold references, and the getters return the same objects, so changing a
     * returned Date changes this entity.
     */
    private java.util.Date create_time;
    private java.util.Date update_time;

    public DownloadInfo() {
    }

    /**
     * Arguments follow the field order exactly. Swapping same-typed arguments such as
     * download_bytes, total_bytes and network_speed still compiles, so the order must be checked
     * by hand.
     */
    public DownloadInfo(Long id, long movie_id, String title, String image, Boolean istv, Integer tv_no, Integer tv_no_total, String url, Integer storage, String save_path, String file_name, Long download_bytes, Long total_bytes, Long network_speed, Integer status, java.util.Date create_time, java.util.Date update_time) {
        this.id = id;
        this.movie_id = movie_id;
        this.title = title;
        this.image = image;
        this.istv = istv;
        this.tv_no = tv_no;
        this.tv_no_total = tv_no_total;
        this.url = url;
        this.storage = storage;
        this.save_path = save_path;
        this.file_name = file_name;
        this.download_bytes = download_bytes;
        this.total_bytes = total_bytes;
        this.network_speed = network_speed;
        this.status = status;
        this.create_time = create_time;
        this.update_time = update_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(long movie_id) {
        this.movie_id = movie_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getIstv() {
        return istv;
    }

    public void setIstv(Boolean istv) {
        this.istv = istv;
    }

    public Integer getTv_no() {
        return tv_no;
    }

    public void setTv_no(Integer tv_no) {
        this.tv_no = tv_no;
    }

    public Integer getTv_no_total() {
        return tv_no_total;
    }

    public void setTv_no_total(Integer tv_no_total) {
        this.tv_no_total = tv_no_total;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStorage() {
        return storage;
    }

    public void setStorage(Integer storage) {
        this.storage = storage;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public Long getDownload_bytes() {
        return download_bytes;
    }

    public void setDownload_bytes(Long download_bytes) {
        this.download_bytes = download_bytes;
    }

    public Long getTotal_bytes() {
        return total_bytes;
    }

    public void setTotal_bytes(Long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public Long getNetwork_speed() {
        return network_speed;
    }

    public void setNetwork_speed(Long network_speed) {
        this.network_speed = network_speed;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public java.util.Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(java.util.Date create_time) {
        this.create_time = create_time;
    }

    public java.util.Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(java.util.Date update_time) {
        this.update_time = update_time;
    }
}
