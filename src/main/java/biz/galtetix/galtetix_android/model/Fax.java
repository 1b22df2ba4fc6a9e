/*
 * Holds one fax being assembled: the recipient, an ordered list of file paths, a page count, and
 * flags for composing and cover page. It is Serializable with a fixed serialVersionUID. The list
 * is handed out and taken in by reference, so edits made through the getter change this fax.
 */
package biz.galtetix.galtetix_android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Fax implements Serializable {
	private static final long serialVersionUID = -563255483750125971L;
	
	private ArrayList<String> mFilePathList = new ArrayList<String>();
	private String to = null;
	/**
	 * Set on its own; nothing here keeps it in step with the file list's size.
	 */
	private int numPages = 0;
	private boolean isComposingFax = false;
	private boolean hasCoverPage = false;
	
	public Fax() {
		
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getNumPages() {
		return numPages;
	}

	public void setNumPages(int numPages) {
		this.numPages = numPages;
	}

	public boolean isComposingFax() {
		return isComposingFax;
	}

	public void setComposingFax(boolean isComposingFax) {
		this.isComposingFax = isComposingFax;
	}
	
	public boolean hasCoverPage() {
		return hasCoverPage;
	}

	public void setHasCoverPage(boolean hasCoverPage) {
		this.hasCoverPage = hasCoverPage;
	}

	public void setFilePathList(ArrayList<String> pathList) {
		mFilePathList = pathList;
	}
	
	public ArrayList<String> getFilePathList() {
		return mFilePathList;
	}
	
	/**
	 * Inserts at index and shifts later paths right; an index outside 0..size throws
	 * IndexOutOfBoundsException.
	 */
	public void addFilePathToList(int index, String filePath) {
		mFilePathList.add(index, filePath);
	}
	
	public void addFilePathToList(String filePath) {
		mFilePathList.add(filePath);
	}
	
	/**
	 * Removes by position, not by matching path text.
	 */
	public void removeFilePathFromList(int index) {
		mFilePathList.remove(index);
	}

	/**
	 * Leaves out the file paths and the cover-page flag.
	 */
	@Override
	public String toString() {
		return "Fax [to=" + to + ", numPages=" + numPages + ", isComposingFax="
				+ isComposingFax + "]";
	}
}
