/*
 * Runs the shop screen: a pull-to-refresh staggered grid that shows the premium products ahead of
 * either all products or the popular ones, with two buttons to switch between them. After the
 * views are bound, init() loads the premium products and the all-products list on background
 * threads. Each result is kept in its own list, and updateListView() joins the two lists on the UI
 * thread. The popular flag decides which list a refresh, or a return from a product page, reloads.
 */
package kr.cysavik.photoping.android.module.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The shop (GET /products/): the premium products first, then all or the popular products. A tap
 * opens the product's page; coming back from it with RESULT_OK reloads the list.
 */
@EActivity(R.layout.activity_shop_list)
public class ShopListActivity extends BaseFragmentActivity {

    /**
     * dispatchShopDetailActivity sends this code, and onActivityResult handles only results that
     * carry it.
     */
    static final int REQUEST_SHOP_DETAIL = 1015;
    /**
     * Number of products asked for in every request, premium or not.
     */
    static final int PRODUCT_COUNT = 50;

    @RestService
    ShopRestClient shopRestClient;

    @ViewById(R.id.shop_list_bottom_btns_reltivelayout)
    RelativeLayout shopBottomRelativeLayout;
    @ViewById(R.id.shop_list_all_item_button)
    Button allItemButton;
    @ViewById(R.id.shop_list_popular_button)
    Button popularItemButton;
    @ViewById(R.id.shop_list_staggered_gridview)
    PullToRefreshStaggeredGridView shopListPullToRefreshStaggeredGridView;

    /**
     * True while the popular tab is shown; updateView and requestProducts both read it.
     */
    boolean popular;
    List<Product> products = new ArrayList<Product>();
    List<Product> premiumProducts = new ArrayList<Product>();
    ProductAdapter productAdapter;
    /**
     * Inflated once in init(), added to the grid, and also returned by the adapter's
     * getFooterView.
     */
    View footer;

    @AfterInject
    void afterInject() {
        // Errors from the shop client go to CommonRestErrorHandler_, bound to this activity.
        shopRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        initGnb();
        footer = inflater.inflate(R.layout.view_list_footer, null);
        // Only the end-of-content part is hidden; the footer itself stays in the grid.
        footer.findViewById(R.id.endContentRelativeLayout).setVisibility(View.GONE);
        shopListPullToRefreshStaggeredGridView.getRefreshableView().addFooterView(footer);
        shopListPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // A pull reloads the current tab without the spinner, because the pull-to-refresh
                // view shows its own indicator.
                requestProducts(false);
            }
        });
        updateView();
        // The premium request runs on its own and may finish before or after the product list;
        // updateListView handles either order.
        getPremiumItemPrice();
        requestAllItem(true);
    }

    void requestProducts(boolean shouldShowSpinner) {
        if (popular) {
            requestPopularItem(shouldShowSpinner);
        } else {
            requestAllItem(shouldShowSpinner);
        }
    }

    @Click(R.id.shop_list_all_item_button)
    void onAllItemButtonClicked() {
        // Tapping the tab that is already shown does nothing; only a switch updates the buttons
        // and reloads.
        if (popular) {
            popular = false;
            updateView();
            requestAllItem(true);
        }
    }

    @Click(R.id.shop_list_popular_button)
    void onPopularItemButtonClicked() {
        if (!popular) {
            popular = true;
            updateView();
            requestPopularItem(true);
        }
    }

    @OnActivityResult(REQUEST_SHOP_DETAIL)
    void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getPremiumItemPrice();
            requestProducts(false);
        }
    }

    @UiThread
    void initGnb() {
        changeTitle(getString(R.string.SHOP_TITLE));
    }

    /**
     * Both loaders share the serial queue "products", so they run one at a time in call order and
     * two loads never overlap. After quick tab switches, the list comes from the last load that
     * returned products.
     */
    @Background(id = "requestAllItem", serial = "products")
    void requestAllItem(boolean shouldShowSpinner) {
        loadProducts("all", shouldShowSpinner);
    }

    @Background(id = "requestPopularItem", serial = "products")
    void requestPopularItem(boolean shouldShowSpinner) {
        loadProducts("popular", shouldShowSpinner);
    }

    void loadProducts(String type, boolean shouldShowSpinner) {
        if (shouldShowSpinner) {
            showSpinner();
        }
        // Every load starts again from the first page.
        centralRepository.clearNextRequestKeyMap();
        Response response = shopRestClient.getProductsAndShopBanners(type, "no", PRODUCT_COUNT);
        dismissSpinner();
        // A null response or a null product list keeps the previous products on screen.
        if (response != null && response.getProducts() != null) {
            products = response.getProducts();
            initAdapter();
        }
        // These run on every path, so a failed pull still stops the refresh indicator.
        showServerMessage();
        refreshComplete();
    }

    /**
     * The premium products, each with its price, shown ahead of the others.
     */
    @Background
    void getPremiumItemPrice() {
        // The second argument is "yes" here and "no" in loadProducts, which is what separates the
        // premium request; this request always asks for "all".
        Response response = shopRestClient.getProductsAndShopBanners("all", "yes", PRODUCT_COUNT);
        if (response != null && response.getProducts() != null) {
            premiumProducts = response.getProducts();
            updateListView();
        }
    }

    @UiThread
    void initAdapter() {
        // The adapter is made on the first successful product load and then kept; later loads only
        // swap its list.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(inflater);
        }
        updateListView();
    }

    @UiThread
    void updateListView() {
        // There is no adapter before the first product load, so premium products that arrive early
        // wait in premiumProducts until initAdapter calls this method again.
        if (productAdapter == null) {
            return;
        }
        // A new list is built each time, premium first: 2 premium products and 50 products give 52
        // entries, with the premium ones at positions 0 and 1.
        List<Product> list = new ArrayList<Product>(premiumProducts);
        list.addAll(products);
        productAdapter.setList(list);
        // The adapter is attached only while the grid reports none; after that, calls rely on
        // setList alone.
        if (shopListPullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            shopListPullToRefreshStaggeredGridView.setAdapter(productAdapter);
        }
    }

    @UiThread
    void updateView() {
        allItemButton.setSelected(!popular);
        popularItemButton.setSelected(popular);
    }

    @UiThread
    void refreshComplete() {
        shopListPullToRefreshStaggeredGridView.onRefreshComplete();
    }

    @UiThread
    void showServerMessage() {
        PhotopingUtil.showServerMessage(this, null);
    }

    @UiThread
    void dispatchShopDetailActivity(Product prodcut) {
        if (prodcut.getWebUrl() != null) {
            // Opened for a result, so returning with RESULT_OK reloads the lists in
            // onActivityResult.
            WebActivity_.intent(this).url(prodcut.getWebUrl()).startForResult(REQUEST_SHOP_DETAIL);
        }
    }

    class ProductAdapter extends GenericBaseAdapter<Product> {

        ProductAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected View getFooterView() {
            return footer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the texts and the click listener are set again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shop, parent, false);
            }
            final Product product = getItem(position);
            OptimalResolutionImageView imageView = (OptimalResolutionImageView) convertView.findViewById(R.id.shopItemOptimalResolutionImageView);
            if (product.getPhoto() != null) {
                imageView.display(product.getPhoto(), 120, 120);
            }
            ((TextView) convertView.findViewById(R.id.shopItemTitleTextView)).setText(product.getName());
            ((TextView) convertView.findViewById(R.id.shopItemDescriptionTextView)).setText(product.getDesc());
            ((TextView) convertView.findViewById(R.id.shopItemPriceTextView)).setText(String.valueOf(product.getPrice()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchShopDetailActivity(product);
                }
            });
            return convertView;
        }
    }
}
