// Stand-in for WorldEdit's IncompleteRegionException.
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {
	private static final long serialVersionUID = 1L;
}
