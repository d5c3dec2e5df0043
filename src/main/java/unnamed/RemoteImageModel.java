/*
 * A value object made of a URL, a target size, mode bit flags and a quality. equals and hashCode
 * compare all five fields, so the factory's cache can use it as a key.
 */
package unnamed;

public final class RemoteImageModel {
	private String url;
	private int width;
	private int height;
	private int mode;
	private int quality = 5;

	public RemoteImageModel(String url, final int width, final int height) {				
		// A null URL becomes empty, so hashCode and equals can call methods on url without a null
		// check.
		if (url == null)
			url = "";
		this.url = url;
		this.width = width;
		this.height = height;
		/* flags 1 and 8 */
		this.mode = 9;
	}

	public final boolean isProportional() {
		if ((mode & 1) > 0)
			return true;
		return false;
	}
	
	public final boolean isRotatable() {
		if ((mode & 2) > 0)
			return true;
		return false;
	}

	public final boolean isFill() {
		if ((mode & 4) > 0)
			return true;
		return false;
	}

	public final boolean isFlag8() {
		if ((mode & 8) > 0)
			return true;
		return false;
	}

	public final boolean isFlag16() {
		if ((mode & 0x10) > 0)
			return true;
		return false;
	}
	
	/**
	 * This is true when bit 0x80 is clear. With the constructor's mode 9 it returns true, so
	 * LoadTask picks FallbackImageLoader.
	 */
	public final boolean isFlag128Clear() {
		if ((mode & 0x80) == 0)
			return true;
		return false;
	}

	/**
	 * Bit 0x40 takes priority over 0x20: mode 0x60 gives "jpg", 0x20 gives "png", and with neither
	 * bit set the result is "jpg".
	 */
	public final String getFormat() {
		if ((mode & 0x40) > 0)
			return "jpg";
		else if ((mode & 0x20) > 0)
			return "png";
		else
			return "jpg";
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getQuality() {
		return quality;
	}

	public final int getMode() {
		return mode;
	}
	
	/**
	 * It mixes the same fields that equals compares, so equal models always have equal hashes.
	 */
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + height;
		result = prime * result + width;
		result = prime * result + url.hashCode();				
		result = prime * result + mode;
		result = prime * result + quality;
		return result;
	}
	
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final RemoteImageModel other = (RemoteImageModel) obj;
		
		if (mode != other.mode)
			return false;
		if (height != other.height)
			return false;
		if (width != other.width)
			return false;		
		if (quality != other.quality)
			return false;
		if (!url.equals(other.url))
			return false;
		return true;
	}
	
	public final String toString() {
		return "RemoteImageModel [imageURL=" + url +
			", expectedWidth=" + width +
			", expectedHeight=" + height +
			", mode=" + mode +
			", quality=" + quality + "]";
	}
}
