package com.smart.zjk;

import com.smart.player.NewsPlayer;

/*
 * 投票页：与 NewsPlayer 相同的列表和下标参数，调用方已确认登录；
 * ifVote 条目由 NewsSinglePlayer 打开带用户名密码的投票页面(showplayatc.php)。
 */
public class VoteActivity extends NewsPlayer {

}
