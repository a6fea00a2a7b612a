/*
 * Wraps local database work in RxJava streams so callers can run queries, saves and deletes away
 * from the main thread. Most methods return an observable whose body calls Sugar ORM or
 * CartManager once per subscription; many deliver on the Android main thread, while the bulk save
 * methods and loadCategories leave delivery on the computation scheduler. The three
 * delete-by-value helpers and the two goods-fetch methods subscribe themselves; the fetch methods
 * report results to a Handler by message code. Two calculators walk a map of offline cart goods to
 * derive option counts and a total price. applyModifiedPrices writes per-price edits stored in
 * MCartitem rows onto those same goods, so pricing run afterwards sees the edited values.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rs.dhb.goods.model.NOptionsResult;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import collection.ListUtils;
import number.NumberUtils;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import util.StringUtils;

public class RxDbUtils {


    /**
     * Saves the goods list through CartManager on the computation scheduler and completes without
     * emitting any item, so subscribers must react in onComplete, not onNext. There is no
     * observeOn, so those callbacks also run on a computation thread.
     */
    public static io.reactivex.Observable<Boolean> saveGoods(List<BaseGoods> goodsData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.saveGoods(goodsData);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Emits CartManager's save result for the order and then completes. It runs on the io
     * scheduler with no observeOn, so the callback thread is an io worker.
     */
    public static io.reactivex.Observable<Boolean> saveOrderLocal(MOrderLocalBean order) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(data.dhb.CartManager.saveOrderLocal(order));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Package-visible entry to buildWhereClause, used by the counting, finding and price-overlay
     * queries in this class.
     */
    static String toWhereClause(String[] whereNames) {
        return buildWhereClause(whereNames);
    }

    /**
     * Counts rows of clss matching an AND of "column = ?" tests built from whereNames, binding
     * whereArgs in the same order, so the two arrays must line up one to one. The count runs on
     * the computation scheduler and arrives on the main thread.
     */
    public static io.reactivex.Observable<Long> countRecords(Class clss, String[] whereNames, String... whereArgs) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Long> emitter) throws Exception {
                try {
                    String whereClause = toWhereClause(whereNames);
                    emitter.onNext(com.orm.SugarRecord.count(clss, whereClause, whereArgs));
                } catch (Exception e) {
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one Sugar record on the io scheduler and emits the ORM's boolean result on the main
     * thread. An exception during the delete is reported as false instead of as an error.
     */
    public static io.reactivex.Observable<Boolean> deleteRecord(com.orm.SugarRecord model) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onNext(com.orm.SugarRecord.delete(model));
                } catch (Exception e) {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Generic form of deleteRecord for models not typed as SugarRecord; the object goes to the
     * static delete unchanged, with the same false-on-exception rule.
     */
    public static <T> io.reactivex.Observable<Boolean> deleteEntity(T model) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onNext(com.orm.SugarRecord.delete(model));
                } catch (Exception e) {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Loads every row of clss that matches the clause built from whereNames, with whereArgs bound
     * in order. The query runs on io and the list arrives on the main thread.
     */
    public static <T> io.reactivex.Observable<List<T>> findRecords(Class<T> clss, String[] whereNames, String... whereArgs) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<List<T>> emitter) throws Exception {
                try {
                    String whereClause = toWhereClause(whereNames);
                    emitter.onNext(com.orm.SugarRecord.find(clss, whereClause, whereArgs));
                } catch (Exception e) {
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Saves the record on the computation scheduler. It reports true once save returns, or false
     * if save throws, on the main thread.
     */
    public static io.reactivex.Observable<Boolean> saveRecord(com.orm.SugarRecord model) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    model.save();
                    emitter.onNext(true);
                } catch (Exception e) {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Counts local orders for one account whose status differs from a given value. whereArgs must
     * hold exactly two strings, the account id first and the excluded status second, to match the
     * placeholders in order.
     */
    public static io.reactivex.Observable<Long> countOrderLocal(String... whereArgs) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Long> emitter) throws Exception {

                try {
                    emitter.onNext(com.orm.SugarRecord.count(MOrderLocalBean.class, "account_id = ? and status != ?", whereArgs));
                } catch (Exception e) {
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Starts deleting client rows for key in the background and returns true at once, before the
     * deletion has run. The empty observer ignores the outcome and any error, so the return value
     * says nothing about success.
     */
    public static boolean deleteRecordsByKey(String key) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.deleteClientsByIds(key);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * Same fire-and-forget pattern as deleteRecordsByKey, removing goods rows for code through
     * CartManager; true is returned immediately.
     */
    public static boolean deleteRecordsByCode(String code) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.deleteGoodsByIds(code);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * Same fire-and-forget pattern, removing price rows for type through CartManager; true is
     * returned immediately.
     */
    public static boolean deleteRecordsByType(String type) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.deletePricesByIds(type);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return true;
    }

    /**
     * Emits a two-slot array. Slot 0 counts options whose options_count is non-zero, and slot 1
     * sums options_count over every option of every goods entry; a null or empty map yields {0,
     * 0}. Example: one entry with counts "2", "0" and "3.5" gives slot 0 = 3 - 1 = 2 and slot 1 =
     * 5.5. A count that Double.valueOf cannot parse throws inside create, which RxJava routes to
     * onError.
     */
    public static io.reactivex.Observable<double[]> calculateOptionCounts(Map<String, MCartOfflineGoodsModel> goodsWithOptions) {

        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<double[]>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<double[]> emitter) throws Exception {
                double[] counts = new double[]{0, 0};

                if (null == goodsWithOptions || goodsWithOptions.size() == 0) {
                    emitter.onNext(counts);
                    emitter.onComplete();
                    return;
                }

                for (String key : goodsWithOptions.keySet()) {
                    // Entries with a null model or a null or empty options list are skipped and
                    // add nothing to either slot.
                    if (null != goodsWithOptions.get(key) && null != goodsWithOptions.get(key).optionsList && goodsWithOptions.get(key).optionsList.size() > 0) {
                        // All options of the entry are added first; the zero-count ones tallied in
                        // count1 are subtracted after the inner loop.
                        counts[0] = counts[0] + goodsWithOptions.get(key).optionsList.size();
                        int count1 = 0;

                        for (MCartOfflineOptionsModel optionsModel : goodsWithOptions.get(key).optionsList) {
                            counts[1] = counts[1] + Double.valueOf(optionsModel.options_count);
                            if (Double.valueOf(optionsModel.options_count) == 0) count1++;
                        }
                        counts[0] = counts[0] - (count1);
                    }
                }

                emitter.onNext(counts);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Sums price times quantity over every option of every non-null goods entry and emits the
     * total on the main thread; a null or empty map gives 0.0.
     */
    public static io.reactivex.Observable<Double> calculateTotalPrice(Map<String, MCartOfflineGoodsModel> goodsWithOptions) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Double> emitter) throws Exception {

                if (null == goodsWithOptions || goodsWithOptions.size() == 0) {
                    emitter.onNext(0.0);
                    emitter.onComplete();
                    return;
                }

                double sum = 0;

                for (String key : goodsWithOptions.keySet()) {
                    double newPrice;
                    if (null != goodsWithOptions.get(key)) {
                        // optionsList is iterated without a null check here, so each non-null
                        // goods entry must carry a list; a null list throws and the observable
                        // signals onError.
                        for (MCartOfflineOptionsModel optionsModel : goodsWithOptions.get(key).optionsList) {
                            // conversionRate stays 1 unless a unit conversion applies. countK is
                            // the quantity in base units when the tier or special-price path
                            // converts it, and otherwise the raw options_count.
                            double conversionRate = 1;
                            Double countK = NumberUtils.toDouble(optionsModel.options_count);

                            // Conversion to base units happens only when tier prices exist or a
                            // base special price is set, with -1 meaning unset. units must be
                            // non-null on this path, since a switch on a null String throws.
                            // Example: middle_units with base2middle_unit_rate 6 and options_count
                            // 2 gives countK = 12.
                            if (!ListUtils.isEmpty(optionsModel.number_price) || optionsModel.specialPrice != -1) {
                                // 存在起批量,取档位
                                switch (optionsModel.units) {
                                    case "middle_units":
                                        conversionRate = NumberUtils.toDouble(goodsWithOptions.get(key).base2middle_unit_rate);
                                        countK = NumberUtils.toDouble(optionsModel.options_count) * conversionRate;
                                        break;
                                    case "container_units":
                                        conversionRate = NumberUtils.toDouble(goodsWithOptions.get(key).conversion_number);
                                        countK = NumberUtils.toDouble(optionsModel.options_count) * conversionRate;
                                        break;
                                    // 其他情况实际数量为 optionsModel.options_count
                                    default:
                                }
                            }

                            // Starts from chosen_price. Without tier prices, the container or
                            // middle whole-unit price replaces it, and that price is per chosen
                            // unit, matching a countK that was not converted.
                            newPrice = (optionsModel.chosen_price);
                            if (null == optionsModel.number_price || optionsModel.number_price.size() == 0) {
                                if ("container_units".equals(optionsModel.units)) {
                                    newPrice = (NumberUtils.toDouble(optionsModel.big_unit_whole_price));
                                } else if ("middle_units".equals(optionsModel.units)) {
                                    newPrice = (NumberUtils.toDouble(optionsModel.middle_unit_whole_price));
                                }
                            }
                            // A special big or middle price is per chosen unit. Dividing by countK
                            // / options_count, which equals the conversion rate when countK was
                            // converted and 1 otherwise, turns it into a price per countK unit.
                            // Example: specialMiddlePrice 30, rate 6, count 2 gives 30 / (12 / 2)
                            // = 5, contributing 5 * 12 = 60, the same as 30 * 2.
                            if ("container_units".equals(optionsModel.units) && optionsModel.specialBigPrice != -1) {
                                newPrice = optionsModel.specialBigPrice / (countK / NumberUtils.toDouble(optionsModel.options_count));
                            } else if ("middle_units".equals(optionsModel.units) && optionsModel.specialMiddlePrice != -1) {
                                newPrice = optionsModel.specialMiddlePrice / (countK / NumberUtils.toDouble(optionsModel.options_count));
                            } else if ("base_units".equals(optionsModel.units)) {
                                // 商品按基本部分显示
                                if (optionsModel.specialPrice != -1 && optionsModel.specialPrice != -1) {
                                    // In base units a set special price is already per base unit,
                                    // so it replaces the chosen price directly.
                                    newPrice = optionsModel.specialPrice;
                                }
                            }

                            // A zero options_count makes countK / options_count equal 0 / 0, so
                            // the special-price branches yield NaN. Resetting the price to 0 keeps
                            // such an option from turning the whole sum into NaN.
                            if (Double.isNaN(newPrice)) {
                                newPrice = 0;
                            }

                            sum += (newPrice * countK);
                        }
                    }
                }

                emitter.onNext(sum);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Appends each name as "name= ? and " and cuts at the last "and", so ["a", "b"] becomes "a= ?
     * and b= ? " with one placeholder per name. A null or empty array returns null.
     */
    private static String buildWhereClause(String[] whereNames) {
        String whereClause = null;
        if (whereNames != null && whereNames.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (String item : whereNames) {
                sb.append(item).append("= ? and ");
            }
            // The cut always lands on the "and" appended after the final name, even when a column
            // name itself contains "and".
            whereClause = sb.substring(0, sb.lastIndexOf("and"));
        }
        return whereClause;
    }

    /**
     * Mutates the given goods models in place. For each option it looks up MCartitem rows whose
     * price_id matches and copies edits from the first row only. It runs on io and emits true on
     * the main thread after every option is processed.
     */
    public static io.reactivex.Observable<Boolean> applyModifiedPrices(Collection<MCartOfflineGoodsModel> originData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> em) throws Exception {

                for (MCartOfflineGoodsModel goods : originData) {
                    for (MCartOfflineOptionsModel option : goods.optionsList) {
                        String[] colValues = {"price_id"};
                        // The clause from toWhereClause({"price_id"}) is "price_id= ? ". One query
                        // runs per option, so the cost grows with the total option count.
                        List<MCartitem> modiflyResult = com.orm.SugarRecord.find(MCartitem.class, toWhereClause(colValues), option.price_id);
                        if (!ListUtils.isEmpty(modiflyResult)
                        ) {
                            // Prices and quantity are copied only when positive, and the unit only
                            // when non-empty, so zero or blank fields in the stored row keep the
                            // option's current value.
                            if (modiflyResult.get(0).modifyPrice > 0)
                                option.specialPrice = modiflyResult.get(0).modifyPrice;

                            if (modiflyResult.get(0).modifyMiddlePrice > 0)
                                option.specialMiddlePrice = modiflyResult.get(0).modifyMiddlePrice;

                            if (modiflyResult.get(0).modifyBigPrice > 0)
                                option.specialBigPrice = modiflyResult.get(0).modifyBigPrice;

                            // A copied number and unit feed straight into calculateTotalPrice's
                            // countK and unit branches.
                            if (NumberUtils.toDouble(modiflyResult.get(0).number) > 0)
                                option.options_count = modiflyResult.get(0).number;

                            if (!StringUtils.isEmpty(modiflyResult.get(0).unit)) {
                                option.units = modiflyResult.get(0).unit;
                            }
                        }
                    }
                }

                em.onNext(true);
                em.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Searches local goods on the computation scheduler, builds a goods cache from the results and
     * posts it to handler. Message what 1 carries the MBaseCache in obj, what 2 follows on
     * completion, and what 0 reports an error with no obj. The subscriber runs on the main thread;
     * the messages are handled on the handler's own thread.
     */
    public static void fetchGoodsAndNotify(
            String filterGoodsId,
            String categoryName,
            String goodsName,
            String priceJson,
            String commonGoods,
            final Handler handler) {
        io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<List<BaseGoods>>() {
                    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.FlowableEmitter<List<BaseGoods>> emitter) throws Exception {
                        List<BaseGoods> objects = data.dhb.CartManager.searchGoodsByKeyword(filterGoodsId, categoryName, goodsName, priceJson, commonGoods);
                        emitter.onNext(objects);
                        emitter.onComplete();
                    }

                }, BackpressureStrategy.BUFFER)
                .flatMap(new io.reactivex.functions.Function<List<BaseGoods>, org.reactivestreams.Publisher<MBaseCache>>() {
                    public org.reactivestreams.Publisher<MBaseCache> apply(@io.reactivex.annotations.NonNull final List<BaseGoods> list) throws Exception {
                        // Builds a comma-separated list of quoted ids: goods a and b give
                        // "'a','b'" once the trailing comma is removed. An empty result list
                        // leaves the string empty.
                        final StringBuffer ids = new StringBuffer();
                        for (BaseGoods modelGoods : list) {
                            // 拼接goods_id
                            ids.append("'" + modelGoods.getGoods_id() + "',");
                            // Outside order mode every goods item is forced to base units before
                            // the cache is built. isOrderMode is a static flag read here on a
                            // background thread.
                            if (!MOrderValetActivity.isOrderMode) {
                                modelGoods.setOrder_units("base_units");
                            }
                        }
                        if (ids.length() > 0)
                            ids.delete(ids.length() - 1, ids.length());


                        // Building the cache inside a second Flowable makes flatMap emit one
                        // MBaseCache for the single searched list.
                        return io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<MBaseCache>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.FlowableEmitter<MBaseCache> e) throws Exception {
                                MBaseCache baseCache = data.dhb.CartManager.buildGoodsCache(ids.toString(), list);
                                e.onNext(baseCache);
                                e.onComplete();
                            }
                        }, BackpressureStrategy.BUFFER);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.FlowableSubscriber<MBaseCache>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull org.reactivestreams.Subscription s) {
                        // Requests far more than the single item the stream emits, so backpressure
                        // never holds delivery back.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(MBaseCache cachesModel) {
                        // obtainMessage returns a Message already targeted at handler, so
                        // sendMessage queues it there.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = cachesModel;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
    }


    /**
     * Paged variant of fetchGoodsAndNotify. commonGoods may carry an "offset,count" range, and
     * appendAfterSet changes the result code from 1 to 4 so the handler can tell the two kinds of
     * request apart.
     */
    public static void fetchGoodsToHandler(
            String filterGoodsId,
            String categoryName,
            String goodsName,
            String priceJson,
            String commonGoods,
            final Handler handler,
            boolean appendAfterSet) {
        io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<List<BaseGoods>>() {
                    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.FlowableEmitter<List<BaseGoods>> emitter) throws Exception {
                        // A page range "offset,count" (PlaceODPresenter's pages) binds to searchGoods' one-number
                        // limit as offset+count rows, of which the first offset are dropped.
                        String[] range = commonGoods == null ? new String[0] : commonGoods.split(",");
                        // Example: "20,10" gives offset 20 and limit "30"; searchGoods returns at
                        // most 30 rows and the first 20 are dropped, leaving up to 10. Any other
                        // shape passes through unchanged with offset 0. A non-numeric part throws
                        // NumberFormatException, which reaches onError and posts what 0.
                        int offset = range.length == 2 ? Integer.parseInt(range[0].trim()) : 0;
                        String limit = range.length == 2 ? String.valueOf(offset + Integer.parseInt(range[1].trim())) : commonGoods;
                        List<BaseGoods> objects = data.dhb.CartManager.searchGoods(filterGoodsId, categoryName, goodsName, priceJson, limit);
                        // Math.min keeps subList valid when fewer than offset rows come back,
                        // giving an empty page. The new ArrayList copies the page out of the full
                        // result list.
                        objects = new java.util.ArrayList<>(objects.subList(Math.min(offset, objects.size()), objects.size()));
                        emitter.onNext(objects);
                        emitter.onComplete();
                    }

                }, BackpressureStrategy.BUFFER)
                .flatMap(new io.reactivex.functions.Function<List<BaseGoods>, org.reactivestreams.Publisher<MBaseCache>>() {
                    public org.reactivestreams.Publisher<MBaseCache> apply(@io.reactivex.annotations.NonNull final List<BaseGoods> list) throws Exception {
                        StringBuffer ids = new StringBuffer();
                        for (BaseGoods modelGoods : list) {
                            // 拼接goods_id
                            ids.append("'" + modelGoods.getGoods_id() + "',");
                            if (!MOrderValetActivity.isOrderMode) {
                                modelGoods.setOrder_units("base_units");
                            }
                        }
                        if (ids.length() > 0)
                            ids.delete(ids.length() - 1, ids.length());
                        // ids is wrapped in a one-element final array so the inner subscribe
                        // closure can read it.
                        final StringBuffer[] prep = new StringBuffer[]{ids};

                        return io.reactivex.Flowable.create(new io.reactivex.FlowableOnSubscribe<MBaseCache>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.FlowableEmitter<MBaseCache> e) throws Exception {
                                MBaseCache baseCache = data.dhb.CartManager.buildGoodsCache(prep[0].toString(), list);
                                e.onNext(baseCache);
                                e.onComplete();
                            }
                        }, BackpressureStrategy.BUFFER);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.FlowableSubscriber<MBaseCache>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull org.reactivestreams.Subscription s) {
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(MBaseCache cachesModel) {
                        Message msg = handler.obtainMessage();
                        // Code 4 replaces 1 only for the item message; errors still post 0 and
                        // completion still posts 2.
                        if (appendAfterSet) msg.what = 4;
                        else msg.what = 1;
                        msg.obj = cachesModel;

                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The stack trace is printed before what 0 is posted, because the message
                        // itself carries no error detail.
                        t.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Client counterpart of the paged goods search. categoryName carries an optional
     * "offset,count" range, filterGoodsId is passed to searchClients as its filter, and the page
     * is emitted on the main thread.
     */
    public static io.reactivex.Observable<List<BaseClient>> loadClients(String filterGoodsId, String categoryName) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<BaseClient>>() {
                    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<List<BaseClient>> emitter) throws Exception {
                        // A page range "offset,count" (CustomChoosePresenter's pages) binds to searchClients' one-number
                        // limit as offset+count rows, of which the first offset are dropped.
                        String[] range = categoryName == null ? new String[0] : categoryName.split(",");
                        // Example: "0,20" yields limit "20" and keeps all of up to 20 rows;
                        // "40,20" yields limit "60" and drops the first 40. Math.min below again
                        // turns a short result into an empty page instead of an exception.
                        int offset = range.length == 2 ? Integer.parseInt(range[0].trim()) : 0;
                        String limit = range.length == 2 ? String.valueOf(offset + Integer.parseInt(range[1].trim())) : categoryName;
                        List<BaseClient> clients = data.dhb.CartManager.searchClients(filterGoodsId, limit);
                        emitter.onNext(new java.util.ArrayList<>(clients.subList(Math.min(offset, clients.size()), clients.size())));
                        emitter.onComplete();
                    }

                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Looks up one client by id on the computation scheduler and delivers it on the main thread.
     * Unlike most methods here it uses RxJava 3 types, so callers need RxJava 3 observers.
     */
    public static io.reactivex.rxjava3.core.Observable<BaseClient> loadClient(String clientId) {
        return io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<BaseClient>() {
                    @Override
                    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<BaseClient> emitter) throws Throwable {
                        emitter.onNext(data.dhb.CartManager.findClientById(clientId));
                        emitter.onComplete();
                    }
                }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Reads the option data's total-count tip text on the computation scheduler and emits it on
     * the main thread. The stream emits that one item and never calls onComplete. The raw
     * Observable type leaves the item type unchecked for callers.
     */
    public static io.reactivex.Observable loadOptionsTips(NOptionsResult.NOptionsData optionsData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
                emitter.onNext(optionsData.getTotalCountTips());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same completion-only pattern as saveGoods: clients are handed to CartManager, no item is
     * emitted and there is no observeOn.
     */
    public static io.reactivex.Observable<Boolean> saveClients(List<BaseClient> clientsData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.saveClients(clientsData);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Same completion-only pattern for goods price rows, handed to CartManager.savePrices.
     */
    public static io.reactivex.Observable<Boolean> saveGoodsPrices(List<BaseGoodsPrice> categoriesData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.savePrices(categoriesData);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Same completion-only pattern for category rows.
     */
    public static io.reactivex.Observable<Boolean> saveCategories(List<BaseCategory> categoriesData) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.saveCategories(categoriesData);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Emits CartManager's category list and completes. Delivery stays on the computation thread
     * because there is no observeOn, so UI updates need their own switch to the main thread.
     */
    public static io.reactivex.Observable<List<BaseCategory>> loadCategories() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<BaseCategory>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<List<BaseCategory>> emitter) throws Exception {
                emitter.onNext(data.dhb.CartManager.loadCategories());
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Same completion-only pattern for common addresses.
     */
    public static io.reactivex.Observable<Boolean> saveAddresses(List<CommonAddress> addresses) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                data.dhb.CartManager.saveAddresses(addresses);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * Loads a client's common addresses filtered by addressType. Like loadClient it uses RxJava 3
     * types, and it delivers on the main thread.
     */
    public static io.reactivex.rxjava3.core.Observable<List<CommonAddress>> loadAddresses(String clientId, int addressType) {
        return io.reactivex.rxjava3.core.Observable.create(new io.reactivex.rxjava3.core.ObservableOnSubscribe<List<CommonAddress>>() {
                    @Override
                    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<CommonAddress>> emitter) throws Exception {
                        emitter.onNext(data.dhb.CartManager.loadCommonAddresses(clientId, addressType));
                        emitter.onComplete();
                    }
                }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Clears the sync cache on the computation scheduler, passing printTime through. It then emits
     * one string item on the main thread as a finished signal; the item carries no data and the
     * stream does not complete.
     */
    public static io.reactivex.Observable clearLocalCache(Context context, boolean printTime) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
                rs.dhb.manager.Utils.SyncCacheUtil.clearSyncCache(context, printTime);
                emitter.onNext("");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
