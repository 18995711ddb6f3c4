/*
 * Carries home screen data: slide images, popular departments and a polling status. Both lists
 * start empty rather than null, so readers can iterate before anything is set.
 */
package com.raltafen.dlsecondhospital.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeImageData {
	private List<PictureData> pictureDataList = new ArrayList<PictureData>();// 幻灯片的数据对象集
	private List<HotOffice> hotOfficeList = new ArrayList<HotOffice>();// 热门科室
	private int isWaiting = 0;//0为未轮询，1为成功，2失败

	public List<PictureData> getPictureDataList() {
		return pictureDataList;
	}

	/**
	 * A setter can replace a list with null; the empty default holds only until then.
	 */
	public void setPictureDataList(List<PictureData> pictureDataList) {
		this.pictureDataList = pictureDataList;
	}

	public int getIsWaiting() {
		return isWaiting;
	}

	public void setIsWaiting(int isWaiting) {
		this.isWaiting = isWaiting;
	}

	public List<HotOffice> getHotOfficeList() {
		return hotOfficeList;
	}

	public void setHotOfficeList(List<HotOffice> hotOfficeList) {
		this.hotOfficeList = hotOfficeList;
	}
}
