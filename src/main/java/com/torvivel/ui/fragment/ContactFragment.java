/*
 * Shows the user's chat contacts as a sorted list and opens a chat screen when a row is tapped.
 * onCreateView inflates the layout and wires the list. It then starts a background thread that
 * fetches contact names from the chat server and stores them in the UserDao in-memory map and
 * database. Back on the UI thread, that map is copied into contactsMap, contactList is rebuilt
 * from it, and the result is handed to the ContactList view. refresh repeats the copy-and-rebuild
 * from the in-memory map without a server call, and runs on resume or when the fragment is shown
 * again.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.torvivel.R;
import com.torvivel.db.UserDao;
import com.torvivel.entity.User;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.view.ContactList;
import com.torvivel.util.PreferenceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 说明：easemob
 */
public class ContactFragment extends Fragment {

    private View view;

    private ListView listView;
    //用来管理联系人，显示列表等
    private ContactList contactListLayout;
    //联系人map
    private Map<String, User> contactsMap;
    /**
     * Rows in display order; cleared and refilled in place by getContactList, and indexed by list
     * position in the click handler.
     */
    private List<User> contactList;
    private UserDao userDao;
    //是否被隐藏
    private boolean hidden;
    public static ImageView unread_msg_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact, null);
        PreferenceManager.init(getActivity());
        // Order matters: init finds listView, then setData attaches the click listener to it and
        // creates userDao and contactList, which getContact's background work and UI callback both
        // use.
        init(view);
        setData();
        getContact();

        return view;
    }

    /**
     * Pulls the ListView out of the custom ContactList layout so a click listener can be attached
     * to its rows.
     */
    private void init(View view) {

        contactListLayout= (ContactList) view.findViewById(R.id.contact_list);
        listView= contactListLayout.getListView();
    }

    private void setData() {
        userDao = new UserDao(getActivity());
        contactList = new ArrayList<User>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes contactList directly, and that user's username
                // goes to the chat screen as the "name" extra.
                getActivity().startActivity(new Intent(getActivity(), MessageChatActivity.class)
                .putExtra("name",contactList.get(position).getUsername()));
            }
        });

    }

    /**
     * 从服务器获得联系人
     */
    private void getContact() {

        // The server call runs off the main thread; results reach the views only through
        // runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDao dao=new UserDao(getActivity());

                try {
                    // Blocking chat SDK call; on HyphenateException the catch only logs, and the
                    // UI step still runs with whatever the in-memory map already held.
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    Log.i("dev",usernames.size()+" username");
                    Map<String, User> userlist = new HashMap<String, User>();
                    // Each username becomes a User keyed by that name, with its initial letter set
                    // for sorting; a duplicate name collapses into one entry.
                    for (String username : usernames) {
                        User user = new User(username);
                        UserDao.setUserInitialLetter(user);
                        userlist.put(username, user);
                    }

                    // 存入内存
                    userDao.getContactList().clear();
                    // The map is cleared just before this, so contacts gone from the server also
                    // disappear from memory.
                    userDao.getContactList().putAll(userlist);
                    List<User> users = new ArrayList<>(userlist.values());
                    // 存入db
                    dao.saveContactList(users);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                // getActivity returns null once the fragment is detached, so the UI update is
                // skipped instead of touching a gone activity.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Map<String,User> m;
                        m= userDao.getContactList();
                        // A Hashtable is shallow-copied, so later writes to the DAO's map do not
                        // touch contactsMap; any other Map type is shared as is.
                        if (m instanceof Hashtable<?, ?>) {
                         m = (Map<String, User>) ((Hashtable<String, User>) m).clone();
                        }
                        setContactsMap(m); // 设置联系人数据
                        getContactList();// 获取联系人列表
                        contactListLayout.init(contactList);// 初始化联系人列表
                    }
                });

            }
        }).start();

    }

    /**
     * Rebuilds contactList from contactsMap, skipping the four reserved item keys and any
     * blacklisted username, then sorts; with a null map the list is left empty.
     */
    protected void getContactList() {
        contactList.clear();
       if (contactsMap == null) {
           return;
        }

        // Locks on the map itself, the same monitor a Hashtable's own methods use.
        synchronized (contactsMap) {
            Iterator<Map.Entry<String, User>> iterator = contactsMap.entrySet().iterator();
            // The blacklist is fetched once per rebuild, not once per entry.
            List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
            while (iterator.hasNext()) {
                Map.Entry<String, User> entry = iterator.next();

                // 兼容以前的"申请与通知"和"群聊"和"聊天室"item的id
                if (!entry.getKey().equals("item_new_friends")
                        && !entry.getKey().equals("item_groups")
                        && !entry.getKey().equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
                    if (!blackList.contains(entry.getKey())) {//移除黑名单中的好友
                        User user = entry.getValue();
                        contactList.add(user);
                    }
                }
            }
        }


        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                // Sorts by initial letter with "#" after every other letter, then by nickname
                // within a letter; e.g. initials B, #, A sort as A, B, #.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });



    }

    public void setContactsMap(Map<String, User> contactsMap) {
        this.contactsMap = contactsMap;
    }
    /**
     * Same as getContact's UI step but with no server call, and it calls contactListLayout.refresh
     * instead of init, so onCreateView must already have run.
     */
    public void refresh() {
        Map<String,User> m;
        m= userDao.getContactList();
        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, User>) ((Hashtable<String, User>) m).clone();
        }
        setContactsMap(m); // 设置联系人数据
        getContactList();// 获取联系人列表
        contactListLayout.refresh();// 刷新联系人列表
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        this.hidden=hidden;
        // Rebuilds only when the fragment becomes visible.
        if (!hidden) {
            refresh();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ContactFragment"); //统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause to mark this page in analytics.
        MobclickAgent.onPageStart("ContactFragment"); //统计页面

        // hidden stays false unless onHiddenChanged reported true, so a fragment that was never
        // hidden refreshes on every resume.
        if (!hidden) {
            refresh();
        }
    }

}
