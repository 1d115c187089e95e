package com.peltatro.app

import com.welnolix.api.local_asset_reader.LocalAssetReader
import com.welnolix.interactors.LocalReaderInteractor
import com.welnolix.interactors.LocalReaderInteractorImpl
import org.koin.dsl.ModuleDeclaration

/**
 * The app's shared objects (appModule): one instance each for the life of the Koin container, so
 * every holder sees the same channel, flow, preferences file and REST client.
 */
val appModuleBlock: ModuleDeclaration = {
    single(definition = AppResourcesDefinition)
    single(definition = ContentResolverDefinition)
    single(definition = SharedPreferencesDefinition)
    single(definition = GsonDefinition)
    single(definition = BaseChannelDefinition)
    single(definition = AppBaseChannelDefinition)
    single(definition = BottomSheetStateDefinition)
    single(definition = BuildConfigsDefinition)
    single(definition = BuildNumberDefinition)
    single(definition = RestInterfaceDefinition)
    single(definition = LocalAssetReaderDefinition)
    single(definition = CartManagerDefinition)
    single(definition = GoogleAuthManagerDefinition)
    single(definition = NotificationManagerCompatDefinition)
    single(definition = NotificationManagerDefinition)
    single(definition = FirebaseAnalyticsDefinition)
    single(definition = AnalyticsManagerDefinition)
    single(definition = NavigationManagerDefinition)
    single(definition = AppCookieManagerDefinition)
    single(definition = ClipBoardManagerDefinition)
    single(definition = TimeFormatHelperDefinition)
    single(definition = DeepLinkHandlerDefinition)
}

/**
 * The interactors (interactorModule): a new one on each injection, each over the shared objects of
 * appModule.
 */
val interactorModuleBlock: ModuleDeclaration = {
    factory(definition = SharedPrefsInteractorFactory)
    factory(definition = AuthorisationInteractorFactory)
    factory(definition = SettingsInteractorFactory)
    factory(definition = PushTokenInteractorFactory)
    factory(definition = SmsVerificationInteractorFactory)
    factory(definition = ForgottenPasswordInteractorFactory)
    factory(definition = CartInteractorFactory)
    factory(definition = CategoryInteractorFactory)
    factory(definition = ProductInteractorFactory)
    factory(definition = HomeInteractorFactory)
    factory(definition = SearchInteractorFactory)
    factory(definition = NotifyMeInteractorFactory)
    // factory builds a new interactor on each injection, but every one wraps the single shared
    // LocalAssetReader from appModule.
    factory<LocalReaderInteractor> { LocalReaderInteractorImpl(get<LocalAssetReader>()) }
}
