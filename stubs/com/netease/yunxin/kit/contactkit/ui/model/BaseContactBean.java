// Stand-in for the NetEase IM UIKit's BaseContactBean (not served by any registry): one row of the contact list.
package com.netease.yunxin.kit.contactkit.ui.model;

public class BaseContactBean {
}
