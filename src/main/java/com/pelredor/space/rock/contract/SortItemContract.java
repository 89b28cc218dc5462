/*
 * Pairs tag and sort-item requests with their view callbacks, which receive lists.
 */
package com.pelredor.space.rock.contract;

import com.pelredor.space.rock.base.BaseView;
import com.pelredor.space.rock.base.RxPresenter;
import com.pelredor.space.rock.model.SortRightModel;
import com.pelredor.space.rock.model.TagResponse;

import java.util.List;

public class SortItemContract {
    public interface View extends BaseView {

        /**
         * Shares its name with the presenter's getTag but receives the tag list instead of an id.
         */
        void getTag(List<TagResponse> response);

        void getSortItemSuccess(List<SortRightModel> response);
    }

    public interface Presenter extends RxPresenter<View> {

        void getTag(String id);

        /**
         * Takes an id string together with an int tagId.
         */
        void getSortItem(String id, int tagId);
    }
}
