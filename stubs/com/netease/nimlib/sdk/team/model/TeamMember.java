// Stand-in for the NetEase IM (NIM) SDK's TeamMember (not served by any registry): one member of a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
}
