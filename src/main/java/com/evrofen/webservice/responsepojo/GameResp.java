/*
 * Typed list reply whose result entries each carry a page title and content; status and message
 * come from ListResp.
 */
package com.evrofen.webservice.responsepojo;

/**
 * Reply of game_list: the OSCE game pages.
 */
public class GameResp extends ListResp<GameResp.Result> {
    public static class Result {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
