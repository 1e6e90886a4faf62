package com.belsafen.uhoodriver.ui.activity;

/**
 * 个人信息，即 UserInfoActivity。
 */
public class MyInfoNewActivity extends UserInfoActivity {
}
