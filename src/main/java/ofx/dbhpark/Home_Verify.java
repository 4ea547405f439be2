/*
 * Lists the houses linked to the stored user_id, with each row's verification state. onCreate
 * posts one signed Home_Request_Verify request, and its response fills data, which My_home_adapter
 * renders. Each row's back view posts a signed QuitHomeRequest for that row's plate_id and toasts
 * the reply. The commit button opens Home_Search to add another house.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.Home_Request_Verify;
import ofx.dbhpark.bean.Home_VerifyBean;
import ofx.dbhpark.bean.QuitHomeRequest;
import ofx.dbhpark.bean.ResponseBean;
import ofx.dbhpark.util.BaseObserver;
import ofx.dbhpark.util.IOMainThread;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RecyclerViewDivider;
import ofx.dbhpark.util.RetrofitFactory;
import ofx.dbhpark.util.SPUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Home_Verify extends Activity {
    /**
     * Filled only by the response in onCreate; it is not reloaded after returning from Home_Search
     * or after a quit request.
     */
    List<Home_VerifyBean.DataBean> data=new ArrayList<>();
    RecyclerView company_cantainer;
    private My_home_adapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_home);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Verify.this,Home_Search.class));
            }
        });
        company_cantainer= (RecyclerView) findViewById(R.id.company_cantainer);
        company_cantainer.setLayoutManager(new LinearLayoutManager(this));
        company_cantainer.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#f5f5f5")));
        adapter=new My_home_adapter();
        company_cantainer.setAdapter(adapter);
        // Same signing scheme as the other requests: MD5 of the code, the key and this timestamp,
        // with the timestamp also sent in auth.
        long time=System.currentTimeMillis();
        Home_Request_Verify bean=new Home_Request_Verify();
        Home_Request_Verify.AuthBean authBean=new Home_Request_Verify.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        String sign=MD5Util.encodeMD5("DHBYOUR_API_KEY"+String.valueOf(time));
        authBean.setSign(sign);
        bean.setUser_id(SPUtil.getString(this,"user_id"));
        bean.setAuth(authBean);
        RetrofitFactory.getInstance().getHomeVerified(RequestBody.create(MediaType.parse("application/json"),bean.toString()))
                .compose(IOMainThread.<Home_VerifyBean>compose())
                .subscribe(new BaseObserver<Home_VerifyBean>() {
            @Override
            public void onNext(Home_VerifyBean home_verifyBean) {
                // Clearing first makes the response replace whatever the list held.
                data.clear();
                data.addAll(home_verifyBean.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }
    private class My_home_adapter extends RecyclerView.Adapter<My_home_adapter.MyViewHolder>{
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder=new MyViewHolder(LayoutInflater.from(Home_Verify.this).inflate(R.layout.home_verfied_item,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.name.setText(data.get(position).getBlock_name());
            holder.address.setText(data.get(position).getBlock_address());
            // Shows the server-supplied state name as text and does no mapping of its own.
            holder.state.setText(data.get(position).getAuth_state_name());
            // A new listener is attached on every bind, so a recycled holder's old listener is
            // replaced rather than kept.
            holder.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh timestamp per click keeps each quit request's sign in step with the
                    // timestamp it sends.
                    long time=System.currentTimeMillis();
                    QuitHomeRequest request=new QuitHomeRequest();
                    request.auth.setCode("DHB");
                    request.auth.setKey("YOUR_API_KEY");
                    request.auth.setTimestamp(String.valueOf(time));
                    String sign=MD5Util.encodeMD5("DHBYOUR_API_KEY"+String.valueOf(time));
                    request.auth.setSign(sign);
                    request.setUser_id(SPUtil.getString(Home_Verify.this,"user_id"));
                    // Plate id of the bound row, turned into a string by appending "".
                    request.setPlate_id(data.get(position).getPlate_id()+"");
                    request.setAuth(request.auth);
                    RetrofitFactory.getInstance().QuitHomeVerified(RequestBody.create(MediaType.parse("application/json"),request.toString())).compose(IOMainThread.<ResponseBean>compose())
                            .subscribe(new BaseObserver<ResponseBean>() {
                                @Override
                                public void onNext(ResponseBean responseBean) {
                                    // Only the server's message is shown; the row stays in the
                                    // list until the screen is reopened.
                                    Toast.makeText(Home_Verify.this,responseBean.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.e("onNext: ",data.toString()+data.size());
            return data.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView name;
            TextView address;
            TextView state;
            TextView back;
            public MyViewHolder(View itemView) {
                super(itemView);
                name= (TextView) itemView.findViewById(R.id.company_name);
                address=(TextView) itemView.findViewById(R.id.address);
                state=(TextView) itemView.findViewById(R.id.state);
                state=(TextView) itemView.findViewById(R.id.state);
                // The quit control is the view with id add in home_verfied_item.
                back=(TextView) itemView.findViewById(R.id.add);
            }
        }
    }
}
