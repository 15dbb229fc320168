/*
 * Holds the two entries shown in one lead-page row: an image path, a title and a type id for each
 * side. Every setter returns this so an item can be built in one chained expression.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Adapter;

public class MyHeartTestLeadPageItemClass {
		private String imagePath1;
		/**
		 * Type ids are kept as strings; MyHeartTestLeadPageAdapter parses them with
		 * Integer.valueOf when an image is tapped.
		 */
		private String type1Id;
		private String type2Id;
		public String getType1Id() {
			return type1Id;
		}
		public MyHeartTestLeadPageItemClass setType1Id(String typeId) {
			type1Id = typeId;
			return this;
		}
		public String getType2Id() {
			return type2Id;
		}
		public MyHeartTestLeadPageItemClass setType2Id(String typeId) {
			type2Id = typeId;
			return this;
		}
		private String title1;
		private String imagePath2;
		/**
		 * Leaving title2 null tells the adapter the row has no second entry and to hide its right
		 * half.
		 */
		private String title2;
		public String getImagePath1() {
			return imagePath1;
		}
		public MyHeartTestLeadPageItemClass setImagePath1(String imagePath1) {
			this.imagePath1 = imagePath1;
			return this;
		}
		public String getTitle1() {
			return title1;
		}
		public MyHeartTestLeadPageItemClass setTitle1(String title1) {
			this.title1 = title1;
			return this;
		}
		public String getImagePath2() {
			return imagePath2;
		}
		public MyHeartTestLeadPageItemClass setImagePath2(String imagePath2) {
			this.imagePath2 = imagePath2;
			return this;
		}
		public String getTitle2() {
			return title2;
		}
		public MyHeartTestLeadPageItemClass setTitle2(String title2) {
			this.title2 = title2;
			return this;
		}
		
		
}
