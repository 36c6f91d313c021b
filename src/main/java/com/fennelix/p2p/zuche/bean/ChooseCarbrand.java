/*
 * Holds a four-level chained choice, from carPinPaiId through carXiLieId and carXingHaoId down to
 * carKuanShiId, each with a name, plus a done flag, and carries it between Android components as a
 * Parcelable. Giving a higher level a different id through its setter clears the ids and names
 * below it, so a lower pick does not outlive a new parent. Names are set separately and are never
 * checked against their ids.
 */
package com.fennelix.p2p.zuche.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseCarbrand implements Parcelable {
	private int carPinPaiId;
	private int carXiLieId;
	private int carXingHaoId;
	private int carKuanShiId;
	
	private String carPinPaiName;
	private String carXiLieName;
	private String carXingHaoName;
	private String carKuanShiName;
	
	private int done ;//该车是否完成看条件选择
	
	
	
	public int getCarPinPaiId() {
		return carPinPaiId;
	}
	/**
	 * Only a different id triggers the reset. For example, if the current value is 2,
	 * setCarPinPaiId(3) zeroes the lower ids, nulls their names and sets done to 0, while
	 * setCarPinPaiId(2) changes nothing. The nested setCarXiLieId(0) runs its own cascade when the
	 * old value is non-zero, clearing the same fields again without harm.
	 */
	public void setCarPinPaiId(int carPinPaiId) {
		if(carPinPaiId != this.carPinPaiId){
			setCarXiLieId(0);
			setCarXiLieName(null);
			setCarXingHaoId(0);
			setCarXingHaoName(null);
			setCarKuanShiId(0);
			setCarKuanShiName(null);
			this.done = 0;
		}
		this.carPinPaiId = carPinPaiId;
	}
	public int getCarXiLieId() {
		return carXiLieId;
	}
	/**
	 * Clears XingHao and KuanShi when the id changes but leaves done alone, so only a new PinPai
	 * resets done.
	 */
	public void setCarXiLieId(int carXiLieId) {
		if(carXiLieId != this.carXiLieId){
			setCarXingHaoId(0);
			setCarXingHaoName(null);
			setCarKuanShiId(0);
			setCarKuanShiName(null);
		}
		this.carXiLieId = carXiLieId;
	}
	public int getCarXingHaoId() {
		return carXingHaoId;
	}
	/**
	 * A change here clears only the KuanShi id and name.
	 */
	public void setCarXingHaoId(int carXingHaoId) {
		if(carXingHaoId != this.carXingHaoId){
			setCarKuanShiId(0);
			setCarKuanShiName(null);
		}
		this.carXingHaoId = carXingHaoId;
	}
	public int getCarKuanShiId() {
		return carKuanShiId;
	}
	/**
	 * The lowest level has nothing below it, so it is assigned without any cascade.
	 */
	public void setCarKuanShiId(int carKuanShiId) {
		this.carKuanShiId = carKuanShiId;
	}
	public String getCarPinPaiName() {
		return carPinPaiName;
	}
	public void setCarPinPaiName(String carPinPaiName) {
		this.carPinPaiName = carPinPaiName;
	}
	public String getCarXiLieName() {
		return carXiLieName;
	}
	public void setCarXiLieName(String carXiLieName) {
		this.carXiLieName = carXiLieName;
	}
	public String getCarXingHaoName() {
		return carXingHaoName;
	}
	public void setCarXingHaoName(String carXingHaoName) {
		this.carXingHaoName = carXingHaoName;
	}
	public String getCarKuanShiName() {
		return carKuanShiName;
	}
	public void setCarKuanShiName(String carKuanShiName) {
		this.carKuanShiName = carKuanShiName;
	}
	public int getDone() {
		return done;
	}
	public void setDone(int done) {
		this.done = done;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.carPinPaiId);
		dest.writeInt(this.carXiLieId);
		dest.writeInt(this.carXingHaoId);
		dest.writeInt(this.carKuanShiId);
		
		dest.writeString(this.carPinPaiName);
		dest.writeString(this.carXiLieName);
		dest.writeString(this.carXingHaoName);
		dest.writeString(this.carKuanShiName);
		
		dest.writeInt(this.done);
	}
	
	public static final Parcelable.Creator<ChooseCarbrand> CREATOR = new Creator<ChooseCarbrand>() {
		
		@Override
		public ChooseCarbrand[] newArray(int size) {
			return new ChooseCarbrand[size];
		}
		
		@Override
		public ChooseCarbrand createFromParcel(Parcel source) {
			// Assigns the fields directly instead of calling the setters. This keeps the cascading
			// resets from firing, so the parcelled choice comes back exactly as written.
			ChooseCarbrand p = new ChooseCarbrand();
			
			p.carPinPaiId = source.readInt();
			p.carXiLieId = source.readInt();
			p.carXingHaoId  = source.readInt();
			p.carKuanShiId  = source.readInt();
			
			p.carPinPaiName = source.readString();
			p.carXiLieName = source.readString();
			p.carXingHaoName = source.readString();
			p.carKuanShiName = source.readString();
			
			p.done  = source.readInt();
			
			return p;
		}
	};
}
