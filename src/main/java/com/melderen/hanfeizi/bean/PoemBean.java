/*
 * Holds one entry of the sunzibingfa table as DBManager fills it; the list queries leave jiedu
 * unset and put a shortened text in gushi.
 */
package com.melderen.hanfeizi.bean;

import java.io.Serializable;

public class PoemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String gushi;
	private String jiedu;
	/**
	 * Set from the isRead column, true when it is above zero.
	 */
	private boolean isRead;
	/**
	 * The raw reserved column; "1" marks an entry as collected.
	 */
	private String reserved;
	
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGushi() {
		return gushi;
	}
	public void setGushi(String gushi) {
		this.gushi = gushi;
	}
	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
