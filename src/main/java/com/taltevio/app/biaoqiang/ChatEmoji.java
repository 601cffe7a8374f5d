package com.taltevio.app.biaoqiang;

/**
 * 一个表情：its drawable resource id and the code ("[微笑]") that stands for it in text.
 * The delete key has id R.drawable.face_del_icon; blank cells have id 0 and an empty code.
 */
public class ChatEmoji {

    /**
     * 表情图片的资源id
     */
    private int id;
    /**
     * 表情代码，如 "[微笑]"
     */
    private String character;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
