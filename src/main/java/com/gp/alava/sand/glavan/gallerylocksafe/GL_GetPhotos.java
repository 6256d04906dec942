/*
 * Walks external storage recursively and collects paths of files with a listed image or video
 * extension, plus each parent folder once in first-seen order. getFileList resets both lists, runs
 * the walk and returns the file list. getAllFolders returns the folder list from that same walk,
 * so it must be called after getFileList. Directories named Android or starting with a dot are not
 * entered, and an exception while visiting one entry is printed and only that entry is skipped.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

class GL_GetPhotos {

	ArrayList<String> allFiles = new ArrayList<String>();
	ArrayList<String> allFolders = new ArrayList<String>();
	ArrayList<String> imageNameList = new ArrayList<String>();
	
	public GL_GetPhotos() {
		allFiles.clear();
		allFolders.clear();
		imageNameList.add("jpg");
		imageNameList.add("JPG");
		imageNameList.add("png");
		imageNameList.add("PNG");
		imageNameList.add("jpeg");
		imageNameList.add("JPEG");
		imageNameList.add("MP4");
		imageNameList.add("mp4");
	}
	
	public void getAllFiles(File aFile) {
	      try {  
	          if(aFile.isFile()) {
                  if (isImageFile(aFile.getName())) {
                      if(!allFolders.contains(aFile.getParent())){
                    	  allFolders.add(aFile.getParent());
                      }
                      allFiles.add(aFile.toString());
                  }
	        	}else if(aFile.isDirectory() && !isAndroidFolder(aFile) && !isHiddenFile(aFile)) {
					File[] listOfFiles = aFile.listFiles();
					if(listOfFiles != null) {
						for (File child : listOfFiles)
							getAllFiles(child);
					}
	          	}   
	      }catch (Exception e){
	    	  System.out.println(e);
	      }
	}
	
	 private boolean isHiddenFile(File f){
		 String path = f.toString();
		 // Checks only the last path segment, so the app's own ".thumbnails" folder is skipped.
		 return path.substring(path.lastIndexOf("/")+1).startsWith(".");
	 }
	 
	 private boolean isAndroidFolder(File f){
		 String path = f.toString();
		 return path.substring(path.lastIndexOf("/")+1).equals("Android");
	 }
	  
	 private boolean isImageFile(String s) {
		 // Compares the text after the last dot case-sensitively, e.g. "a.Jpg" gives "Jpg", which
		 // is not listed.
		 return imageNameList.contains(s.substring(s.lastIndexOf(".") + 1,s.length()));
	 }
	 
	 
	public ArrayList<String> getFileList(){
	    allFiles.clear();
	    allFolders.clear();
		getAllFiles(new File(Environment.getExternalStorageDirectory().toString()));
		return allFiles;
	}
	
	public ArrayList<String> getAllFolders(){
		return allFolders ;
	}
	
}
