/*
 * Carries the fields of the game init response: app id, game name, image, icon and two DatUpdate
 * records describing update information. It is a plain mutable bean with getters and setters that
 * only store and return values, so any field may be null if it was never set.
 */
package com.galnolix.lib.hezi.data;

public class InItResult {
    String appId;
    String game_name;
    String game_img;
    String icon;
    // 资源更新信息
    DatUpdate game_source_info;
    /**
     * A second DatUpdate, held and returned independently of game_source_info.
     */
    DatUpdate dat_info;

    /**
     * Public no-argument constructor, so an instance can be created empty and then filled through
     * the setters.
     */
    public InItResult() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_img() {
        return game_img;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public DatUpdate getGame_source_info() {
        return game_source_info;
    }

    public void setGame_source_info(DatUpdate game_source_info) {
        this.game_source_info = game_source_info;
    }

    public DatUpdate getDat_info() {
        return dat_info;
    }

    public void setDat_info(DatUpdate dat_info) {
        this.dat_info = dat_info;
    }
}
