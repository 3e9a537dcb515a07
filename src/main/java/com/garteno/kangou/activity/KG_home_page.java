package com.garteno.kangou.activity;

public class KG_home_page extends _BaseActivity {
	@Override
	protected void initView() {
	}
}
