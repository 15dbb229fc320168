package cn.com.daldebex.felicity.app;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * The cache file name is the full URI unchanged, with no hashing or escaping.
 */
class UrlFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		String ret = imageUri;
		return ret;
	}
}
