/*
 * Works as a two-step lookup. getTag fetches the tags for an id, and getSortItem fetches items for
 * that id and one tagId. The presenter does not keep the tags, so the view picks a tag from the
 * getTag result and passes its tagId back.
 */
package com.pelredor.space.rock.presenter;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.Constants;
import com.pelredor.space.rock.base.BasePresenter;
import com.pelredor.space.rock.contract.SortItemContract;
import com.pelredor.space.rock.model.SortRightModel;
import com.pelredor.space.rock.model.TagResponse;
import com.pelredor.space.rock.network.CustomSubscriber;
import com.pelredor.space.rock.network.RxScheduler;

import java.util.List;

/**
 * SortItemContract over Apis.ApiService; each call answers the view callback of the same name.
 * getSortItem asks for the first page.
 */
public class SortItemPresenter extends BasePresenter<SortItemContract.View> implements SortItemContract.Presenter {

    /**
     * The String id is not checked, and the TagResponse list reaches mView.getTag before
     * super.onNext.
     */
    @Override
    public void getTag(String id) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .getTag(id)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<TagResponse>>(mView, false) {
                    @Override
                    public void onNext(List<TagResponse> response) {
                        mView.getTag(response);
                        super.onNext(response);
                    }
                }));
    }

    /**
     * id is a String but tagId is an int, and both are sent as given along with
     * Constants.START_PAGE and Constants.PAGE_SIZE. CustomSubscriber gets false.
     */
    @Override
    public void getSortItem(String id, int tagId) {
        mCompositeDisposable.add(mRetrofit.create(Apis.ApiService.class)
                .sortItem(id, tagId, Constants.START_PAGE, Constants.PAGE_SIZE)
                .compose(RxScheduler.flowableTransformerIoToMain())
                .subscribeWith(new CustomSubscriber<List<SortRightModel>>(mView, false) {
                    @Override
                    public void onNext(List<SortRightModel> response) {
                        mView.getSortItemSuccess(response);
                        super.onNext(response);
                    }
                }));
    }
}
