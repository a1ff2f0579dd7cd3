// Stand-in for the news-centre library's column bean (com.garneren.lib.newscenter).
package com.garneren.lib.newscenter.bean;

public class NewsColumnBean {
    public String columnName;
    public String columnType;
}
