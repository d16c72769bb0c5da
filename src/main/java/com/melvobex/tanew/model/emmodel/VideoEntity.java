/*
 * Plain data holder for one video: id, title, file path, size and duration.
 */
package com.melvobex.tanew.model.emmodel;

public class VideoEntity {
	
	public int ID;

	public String title;
	
	public String filePath;
	
	public int size;
	
	public int duration;

}
