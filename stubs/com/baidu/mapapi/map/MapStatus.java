// Stand-in for a Baidu map camera state (com.baidu.mapapi.map.MapStatus).
package com.baidu.mapapi.map;

public class MapStatus {

    public static class Builder {

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
