/*
 * Models a three-level address tree parsed into plain beans: the root holds provinces, each
 * province holds cities, and each city holds districts. Every level has only an id and a name plus
 * its child list. toString at each level embeds the children's toString, so printing the root
 * renders the whole tree.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * Root of the tree; proviceList stays null until setProviceList is called.
 */
public class AddressLinkage extends BaseBean {
	/**
	 * One province node, keyed by id and name, with the cities beneath it.
	 */
	public static class ProviceListEntity {
		public static class CityListEntity {
			/**
			 * Leaf level of the tree: a district has no child list.
			 */
			public static class DistrictListEntity {
				private String id;
				private String name;

				public void setId(String id) {
					this.id = id;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				@Override
				public String toString() {
					return "DistrictListEntity [id=" + id + ", name=" + name + "]";
				}
			}

			private String id;
			private String name;
			/**
			 * Null until setDistrictList is called; the getter hands back this same list
			 * reference.
			 */
			private List<DistrictListEntity> districtList;

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setDistrictList(List<DistrictListEntity> districtList) {
				this.districtList = districtList;
			}

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public List<DistrictListEntity> getDistrictList() {
				return districtList;
			}

			@Override
			public String toString() {
				// districtList is printed through each DistrictListEntity.toString, giving for
				// example "CityListEntity [id=1, name=A, districtList=[DistrictListEntity [id=2,
				// name=B]]]".
				return "CityListEntity [id=" + id + ", name=" + name + ", districtList=" + districtList + "]";
			}
		}

		private String id;
		private String name;
		/**
		 * Null until setCityList runs.
		 */
		private List<CityListEntity> cityList;

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCityList(List<CityListEntity> cityList) {
			this.cityList = cityList;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<CityListEntity> getCityList() {
			return cityList;
		}

		@Override
		public String toString() {
			return "ProviceListEntity [id=" + id + ", name=" + name + ", cityList=" + cityList + "]";
		}
	}

	private static final long serialVersionUID = 4362217636895835986L;
	
	private List<ProviceListEntity> proviceList;

	public void setProviceList(List<ProviceListEntity> proviceList) {
		this.proviceList = proviceList;
	}

	public List<ProviceListEntity> getProviceList() {
		return proviceList;
	}

	@Override
	public String toString() {
		// Recurses through every province, city and district, so the text grows with the size of
		// the whole tree.
		return "AddressLinkage [proviceList=" + proviceList + "]";
	}
}
