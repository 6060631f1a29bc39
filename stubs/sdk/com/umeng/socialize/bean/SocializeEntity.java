// Stand-in for the Umeng social SDK: the social service a result comes from.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
