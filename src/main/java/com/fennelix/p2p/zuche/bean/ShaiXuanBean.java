/*
 * Pairs a name with a value of any type and carries both through an Android Parcel, writing and
 * reading them in the same order.
 */
package com.fennelix.p2p.zuche.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShaiXuanBean implements Parcelable{
	private String ShaiXuanName;
	private Object value;
	
	public String getShaiXuanName() {
		return ShaiXuanName;
	}
	public void setShaiXuanName(String shaiXuanName) {
		ShaiXuanName = shaiXuanName;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue stores a type tag before the value, and readValue uses that tag to rebuild
		// it. The value must be a type Parcel supports, such as String, Integer, Parcelable or
		// Serializable, or writing throws a RuntimeException.
		dest.writeString(this.ShaiXuanName);
		dest.writeValue(this.value);
	}
	
	public static final Parcelable.Creator<ShaiXuanBean> CREATOR = new Creator<ShaiXuanBean>() {
		
		@Override
		public ShaiXuanBean[] newArray(int size) {
			return new ShaiXuanBean[size];
		}
		
		@Override
		public ShaiXuanBean createFromParcel(Parcel source) {
			ShaiXuanBean p = new ShaiXuanBean();
			
			p.ShaiXuanName = source.readString();
			// The app's class loader lets Parcel find app-defined classes when it rebuilds
			// Parcelable or Serializable values.
			p.value = source.readValue(ShaiXuanBean.class.getClassLoader());
			
			return p;
		}
	};
}
