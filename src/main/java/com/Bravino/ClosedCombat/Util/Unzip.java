package com.Bravino.ClosedCombat.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.Bukkit;

public class Unzip
{
	/**
	 * Unpacks every entry of the zip into the folder, creating sub-folders: a zip of a world folder
	 * (entries "arena/...") gives back "arena/" in the folder. A failure is logged.
	 */
	public static void unzip(File zipFile, File folder)
	{
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile)))
		{
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				File file = new File(folder, entry.getName());
				if (entry.isDirectory())
					file.mkdirs();
				else
				{
					file.getParentFile().mkdirs();
					Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		catch (IOException e)
		{
			Bukkit.getLogger().severe("Can't unzip " + zipFile + " : " + e.getMessage());
		}
	}
}
