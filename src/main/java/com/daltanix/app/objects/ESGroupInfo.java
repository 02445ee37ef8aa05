package com.daltanix.app.objects;

import java.util.ArrayList;

/* 一个房间组中所有的房间信息*/
public class ESGroupInfo extends TTUserRoomInfo{
	// 房间组的所有房间数据
	ArrayList arrOfRoomList;
	
	
}
