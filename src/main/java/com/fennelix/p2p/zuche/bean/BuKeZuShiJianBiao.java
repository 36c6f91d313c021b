/*
 * Parcelable holder for one time range that cannot be rented, with start and end in seconds and a
 * day-type flag.
 */
package com.fennelix.p2p.zuche.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一段不可租时间，btime、etime 为秒
 */
public class BuKeZuShiJianBiao implements Parcelable {

	private long btime;// 开始时间（秒）
	private long etime;// 结束时间（秒）
	private int datety;// 0 整天，1、2 半天

	public long getBtime() {
		return btime;
	}

	public void setBtime(long btime) {
		this.btime = btime;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}

	public int getDatety() {
		return datety;
	}

	public void setDatety(int datety) {
		this.datety = datety;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as long, long, int, and createFromParcel reads them back in the same
		// order. Both must change together or the values shift.
		dest.writeLong(this.btime);
		dest.writeLong(this.etime);
		dest.writeInt(this.datety);
	}

	public static final Parcelable.Creator<BuKeZuShiJianBiao> CREATOR = new Creator<BuKeZuShiJianBiao>() {

		@Override
		public BuKeZuShiJianBiao[] newArray(int size) {
			return new BuKeZuShiJianBiao[size];
		}

		@Override
		public BuKeZuShiJianBiao createFromParcel(Parcel source) {
			BuKeZuShiJianBiao p = new BuKeZuShiJianBiao();
			p.btime = source.readLong();
			p.etime = source.readLong();
			p.datety = source.readInt();
			return p;
		}
	};
}
