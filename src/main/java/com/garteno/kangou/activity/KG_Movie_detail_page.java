package com.garteno.kangou.activity;

public class KG_Movie_detail_page extends _BaseActivity {
	@Override
	protected void initView() {
	}
}
