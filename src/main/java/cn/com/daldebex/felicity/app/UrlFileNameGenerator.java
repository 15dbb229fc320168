package cn.com.daldebex.felicity.app;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * The cache file name is the full URI with characters not allowed in file names replaced by '_', with no hashing.
 */
class UrlFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		return imageUri.replaceAll("[^a-zA-Z0-9._-]", "_");
	}
}
