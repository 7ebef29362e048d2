/*
 * Carries one entry's fields between the content JSON, the lists, the favourites database and the
 * activities; writeToParcel and the Parcel constructor move it through intents. The two must
 * handle the same fields in the same order, since a Parcel stores no field names and one slip
 * shifts every later value. DatabaseHandler has no column for resIcon, so favourites read back
 * from it carry 0 there.
 */
package com.lanlavia.dauia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of the content JSON (or a category row built from it); Parcelable so it travels in
 * intents.
 */
public class ContentEntity implements Parcelable {

    private String name;
    private String path;
    private String category;
    /**
     * A drawable resource id; the tests find values such as R.drawable.d5 on category rows.
     */
    private int resIcon;
    private String type;
    private String pathMp3;
    private String contentImange;
    private String categoryImage;

    public ContentEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the int icon, then four
     * strings.
     */
    protected ContentEntity(Parcel in) {
        name = in.readString();
        path = in.readString();
        category = in.readString();
        resIcon = in.readInt();
        type = in.readString();
        pathMp3 = in.readString();
        contentImange = in.readString();
        categoryImage = in.readString();
    }

    /**
     * Android rebuilds entries and arrays of them through this public static CREATOR field.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel in) {
            return new ContentEntity(in);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(category);
        dest.writeInt(resIcon);
        dest.writeString(type);
        dest.writeString(pathMp3);
        dest.writeString(contentImange);
        dest.writeString(categoryImage);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPathMp3() {
        return pathMp3;
    }

    public void setPathMp3(String pathMp3) {
        this.pathMp3 = pathMp3;
    }

    public String getContentImange() {
        return contentImange;
    }

    public void setContentImange(String contentImange) {
        this.contentImange = contentImange;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
