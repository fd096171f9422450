package ixmezo.casual.princessrescue;

public final class BuildConfig 
{
	public final static boolean DEBUG = false;
}
