/*
 * Lets the user find a house plate by name and submit the chosen one. The search button posts a
 * SearchHome request, and its response replaces the shared data list that Myadapter renders.
 * Tapping a row marks its check icon as the single selection through lastView. It then posts a
 * QuitHomeRequest carrying the stored user_id and that row's plate_id to submitHouse and toasts
 * the server's msg.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.QuitHomeRequest;
import ofx.dbhpark.bean.ResponseBean;
import ofx.dbhpark.bean.SearchHome;
import ofx.dbhpark.bean.Search_Home_Response;
import ofx.dbhpark.util.BaseObserver;
import ofx.dbhpark.util.CommonUtil;
import ofx.dbhpark.util.IOMainThread;
import ofx.dbhpark.util.RecyclerViewDivider;
import ofx.dbhpark.util.RetrofitFactory;
import ofx.dbhpark.util.SPUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Home_Search extends Activity {
    RecyclerView re;
    EditText name;
    TextView search_button;
    /**
     * Check icon of the previously tapped row; hiding it before showing the new one keeps at most
     * one icon visible.
     */
    View lastView;
    /**
     * Shared by the activity and Myadapter; each search replaces its contents wholesale.
     */
    private List<Search_Home_Response.DataBean> data = new ArrayList<>();
    private Myadapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_number);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        re = (RecyclerView) findViewById(R.id.company_cantainer);
        re.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Myadapter();
        re.setAdapter(adapter);
        re.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#f5f5f5")));
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // On the first tap there is no previous icon to hide, so only the new one is
                // shown.
                if (lastView == null) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    lastView.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
                lastView = view;
                QuitHomeRequest quitHomeRequest=new QuitHomeRequest();
                // The request's own auth object is passed to CommonUtil.setAuth and then set back
                // on the request before serialising.
                CommonUtil.setAuth(quitHomeRequest.auth);
                quitHomeRequest.setAuth(quitHomeRequest.auth);
                quitHomeRequest.setUser_id(SPUtil.getString(Home_Search.this,"user_id"));
                // Plate id comes from the tapped position in data and is turned into a string by
                // appending "".
                quitHomeRequest.setPlate_id(data.get(position).getPlate_id()+"");
                // The body is the request's toString() sent as JSON; onNext only shows the server
                // message and leaves the list unchanged.
                RetrofitFactory.getInstance().submitHouse(RequestBody.create(MediaType.parse("application/json"),quitHomeRequest.toString()))
                        .compose(IOMainThread.<ResponseBean>compose()).subscribe(new BaseObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean responseBean) {
                        Toast.makeText(Home_Search.this,responseBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        search_button= (TextView) findViewById(R.id.search_button);
        name= (EditText) findViewById(R.id.email);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String block_name=name.getText().toString();
                // No trim is applied, so input made only of spaces passes this check and is
                // searched.
                if (TextUtils.isEmpty(block_name))
                Toast.makeText(Home_Search.this,"门牌号不能为空", Toast.LENGTH_SHORT).show();
                else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the tapped button's window token so the
                    // results are not covered.
                    imm.hideSoftInputFromWindow( v.getWindowToken(), 0);
                    SearchHome searchHome=new SearchHome();
                    CommonUtil.setAuth(searchHome.auth);
                    searchHome.setAuth(searchHome.auth);
                    // Zone id is always "1" for this search.
                    searchHome.setZone_id("1");
                    searchHome.setPlate_name(block_name);
                    RetrofitFactory.getInstance().findHouse(RequestBody.create(MediaType.parse("application/json"),searchHome.toString()))
                            .compose(IOMainThread.<Search_Home_Response>compose()).subscribe(new BaseObserver<Search_Home_Response>() {
                        @Override
                        public void onNext(Search_Home_Response search_home_response) {
                            // Clearing before addAll makes each response replace, rather than
                            // extend, the previous results.
                            data.clear();
                            data.addAll(search_home_response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the outer data list directly, so the activity must call notifyDataSetChanged after
     * changing it.
     */
    class Myadapter extends RecyclerView.Adapter<Myadapter.BlockList> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public BlockList onCreateViewHolder(ViewGroup parent, final int viewType) {
            BlockList blockList = new BlockList(LayoutInflater.from(Home_Search.this).inflate(R.layout.home_item, parent, false));
            return blockList;
        }

        @Override
        public void onBindViewHolder(final BlockList holder, int position) {
            // Row text joins block name, cell and plate name with no separator, for example "A",
            // "3" and "101" giving "A3101".
            holder.tv.setText(data.get(position).getBlock_name()+data.get(position).getBlock_cell()+data.get(position).getPlate_name());
            // Recycled holders may still show an icon from another row, so each bind starts with
            // it hidden.
            holder.iv.setVisibility(View.INVISIBLE);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time because the position passed to
                        // onBindViewHolder can be stale after the list changes.
                        int pos = holder.getLayoutPosition();
                        // The check icon, not the whole row, is handed to the listener, which is
                        // why onItemClick toggles its visibility.
                        mOnItemClickLitener.onItemClick(holder.iv, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class BlockList extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView iv;

            public BlockList(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.name);
                iv = (ImageView) itemView.findViewById(R.id.choose);
            }
        }
    }

    /**
     * onItemLongClick is declared but this adapter never calls it.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
