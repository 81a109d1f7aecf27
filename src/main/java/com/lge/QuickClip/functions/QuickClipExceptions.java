package com.lge.QuickClip.functions;

/**
 * Holder for the checked exceptions of the capture and save path. All extend Exception, so callers
 * must catch or declare them.
 */
public class QuickClipExceptions {

	/**
	 * Exception to handle when there is no available external storage(sdcard) to save the capured image. 
	 *
	 */
	public static final class NoAvailableExternalStorageException extends Exception{
		/**
		 * Declared final, unlike the other exception types here, so it cannot be subclassed.
		 */
		public NoAvailableExternalStorageException(){
			super();
		}

		public NoAvailableExternalStorageException(String string){
			super(string);
		}
	}
	
	/**
	 * Storage failure that names neither internal nor external storage.
	 */
	public static class NoAvailableStorageException extends Exception{
		public NoAvailableStorageException(){
			super();
		}

		public NoAvailableStorageException(String string){
			super(string);
		}
	}
	
	/**
	 * Exception to handle when there is no available internal storage to save the capured image. 
	 *
	 */
	public static class NoAvailableInternalStorageException extends Exception{
		public NoAvailableInternalStorageException(){
			super();
		}

		public NoAvailableInternalStorageException(String string){
			super(string);
		}
	}
	
	/**
	 * Exception to handle when the captured image bitmap is null. 
	 *
	 */
	public static class NullBitmapException extends Exception{
		public NullBitmapException(){
			super();
		}

		public NullBitmapException(String string){
			super(string);
		}
	}
	
	/**
	 * Exception to handle when the path where to save the capured image is null. 
	 *
	 */
	public static class NullFilePathException extends Exception{
		public NullFilePathException(){
			super();
		}

		public NullFilePathException(String string){
			super(string);
		}
	}
}
