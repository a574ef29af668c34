/*
 * Holds one travel note entry: note id, picture, name, read and praise counts, and a music flag,
 * with setters that return this for chaining.
 */
package com.torvivel.entity;

public class TravelreView {
    private String noteId;
    private String pic;
    private String name;
    /**
     * readCount and praiseCount are text, so incrementing one means parsing it, adding, and
     * setting a new string, and this class does none of that.
     */
    private String readCount;
    private String praiseCount;
    /**
     * useMusic is a primitive boolean, so it defaults to false until set.
     */
    private boolean useMusic;

    public boolean isUseMusic() {
        return useMusic;
    }

    public TravelreView setUseMusic(boolean useMusic) {
        this.useMusic = useMusic;
        return this;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public TravelreView setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
        return this;
    }

    public String getReadCount() {
        return readCount;
    }

    public TravelreView setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getName() {
        return name;
    }

    public TravelreView setName(String name) {
        this.name = name;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public TravelreView setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public String getNoteId() {
        return noteId;
    }

    public TravelreView setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }
}
