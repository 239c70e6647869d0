package app.files.stream;

import app.array.ListControl;
import app.array.OsDetector;

// filepath instance identifies a file, it keeps the original and normalized path, the name and the parent (a trailing separator is ignored)

public final class FilePath extends FileSystemEntry {
	private String name;
	
	private String parent;
	
	 FilePath(String path,boolean canityfied){
		 
		 super();
		 
		 FileSystemEntry.checkPath(path);
		 
		
		 this.fullPath = PathUtil.normalize(path);
		 
		 // Only toString uses this text; name and parent always come from fullPath.
		 this.path = canityfied ? PathUtil.toAbsolute(path) : path;
		
		  // last indexes the final char of the normalized path; a trailing separator is stepped
		  // over only when the path is longer than two chars.
		  int last = this.fullPath.length() - 1;
		  
		  // if path is xxxx/ change to xxx
		  
		  if(last > 1 && this.fullPath.charAt(last) == PathUtil.separatorChar ) last--;
		  
		  int idx = ListControl.lastIndexOf(this.fullPath, PathUtil.separatorChar, last);
		  
		  // No separator at all, or a lone root separator, gives a name equal to the whole path
		  // and a null parent.
		  if(idx == -1 || idx == 0 && last == 0) {this.name = this.fullPath; this.parent = null;  }
		  
		  else {
			  // Example: "/usr/lib/" gives last 7 and idx 4, so the name is "lib" and the parent
			  // is "/usr".
			  this.name = ListControl.substring(fullPath, idx + 1, last - idx);
			  
			  // Outside Windows, a top-level entry such as "/tmp" gets the parent "/" rather than
			  // an empty string.
			  this.parent =  idx == 0 &&  ! OsDetector.isWindows 
					  ? ListControl.charToString(PathUtil.separatorChar) 
							  : ListControl.substring(fullPath,0,idx);
			  
			  // a bare drive such as "C:" gets its separator back
			  if(OsDetector.isWindows && this.parent.length() == 2 && this.parent.charAt(1) == ':' && Character.isLetter(this.parent.charAt(0))) {
				  
				  this.parent = ListControl.appendSeparator(this.parent, PathUtil.separatorChar);
				  
			  }
			  
		  }
		
	}

	
	// inherit
	
	@Override
	public final  String getPath() {
		
		return  this.name;
		
	}

    @Override
    public final void delete() {
    	
    	delete(false);
    	
    }

	public final void delete(boolean recursive) {
	
		Directory.delete(this.fullPath, recursive);
		
	} 
	
	// get original path
	
	@Override
	public final String toString() {
		
		return this.path;
		
	} 

}
