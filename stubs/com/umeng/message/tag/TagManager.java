// Stand-in for Umeng push tags (com.umeng.message.tag.TagManager): tags select pushes on the
// service, which can't be had here, so they are not kept.
package com.umeng.message.tag;

public class TagManager {

    public void add(String... tags) {
    }

    public void delete(String... tags) {
    }
}
